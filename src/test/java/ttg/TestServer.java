/*
 * Runs the web application in an embedded Jetty server shared by the servlet tests, and gives them
 * a small HTTP client. start launches the server on first use and returns its base URL. Every
 * Browser request calls start, so tests need no setup of their own. restart stops the server,
 * ending sessions while files under data/ remain. Browser stores the name=value part of the last
 * Set-Cookie header and sends it back, so each Browser acts as one session.
 */
package ttg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: starts src/main/webapp once per run on a free localhost port, in the test
 * working folder (target/test-run), where its data/ files go. A Browser keeps its own session.
 */
public class TestServer {
	static Server server;
	static String base;

	/**
	 * Synchronized with restart so concurrent callers cannot create two servers; later calls just
	 * return base.
	 */
	public static synchronized String start() throws Exception {
		if (server == null) {
			// data/ is created relative to the working folder before the webapp starts.
			new File("data").mkdirs();
			server = new Server();
			ServerConnector c = new ServerConnector(server);
			c.setHost("localhost");
			// Port 0 lets the system choose a free port; the real port is read back after start.
			c.setPort(0);
			server.addConnector(c);
			// The webapp folder can be replaced through the webapp system property.
			WebAppContext ctx = new WebAppContext(System.getProperty("webapp", "src/main/webapp"), "/");
			server.setHandler(ctx);
			server.start();
			base = "http://localhost:" + c.getLocalPort();
		}
		return base;
	}

	/** Restarts the server: sessions and servlets start anew, files stay. */
	public static synchronized void restart() throws Exception {
		if (server != null) {
			server.stop();
			server = null;
		}
		start();
	}

	public static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** An HTTP client with its own session cookie. */
	public static class Browser {
		String cookie;

		public String get(String path) throws Exception {
			return send(path, null);
		}

		public String post(String path, String form) throws Exception {
			return send(path, form);
		}

		String send(String path, String form) throws Exception {
			HttpURLConnection c = (HttpURLConnection)new URL(start() + path).openConnection();
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream o = c.getOutputStream();
				o.write(form.getBytes(StandardCharsets.UTF_8));
				o.close();
			}
			String set = c.getHeaderField("Set-Cookie");
			if (set != null) {
				// Only the text before the first semicolon is kept, which drops cookie attributes.
				cookie = set.split(";")[0];
			}
			// For statuses of 400 and above the body comes from the error stream. A null stream is
			// read as an empty body.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			String body = new String(b.toByteArray(), StandardCharsets.UTF_8);
			// Any status of 400 or above becomes a failing assertion that carries the response
			// body.
			if (c.getResponseCode() >= 400) {
				throw new AssertionError("HTTP " + c.getResponseCode() + " for " + path + "\n" + body);
			}
			return body;
		}
	}
}

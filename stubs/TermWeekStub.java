// Stand-in for the school's term-week web service (getTermWeek): the real server can't be had.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * 学期周次WebService的本地替身。Run: java stubs/TermWeekStub.java [port] [dataFile]
 * (defaults 18089, stubs/terms.xml). Listens on 127.0.0.1 only, any path, and serves the
 * SOAP 1.1 operation getTermWeek(ymd, apptoken); the data file is read on every request.
 */
public class TermWeekStub {

	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String[] FIELDS = { "xqstart", "xqend", "stustart", "stuend", "teastart", "teaend", "count", "code" };

	/** SOAP Fault: faultcode与faultstring */
	static class Fault extends Exception {
		final String code;
		Fault(String code, String message) { super(message); this.code = code; }
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		File data = new File(args.length > 1 ? args[1] : "stubs/terms.xml");
		HttpServer server = start(port, data);
		System.out.println("TermWeekStub on http://127.0.0.1:" + server.getAddress().getPort() + "/ data " + data);
	}

	/** Starts the stub on 127.0.0.1:port (0 picks a free port); the caller stops it. */
	public static HttpServer start(int port, File dataFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> handle(ex, dataFile));
		server.start();
		return server;
	}

	static void handle(HttpExchange ex, File dataFile) throws IOException {
		int status = 200;
		String body;
		try {
			body = "<ns2:getTermWeekResponse xmlns:ns2=\"http://service.login.newmobile.com/\"><return>"
					+ esc(answer(ex.getRequestBody(), dataFile)) + "</return></ns2:getTermWeekResponse>";
		} catch (Fault f) {
			status = 500;
			body = "<soap:Fault><faultcode>" + f.code + "</faultcode><faultstring>" + esc(f.getMessage())
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
	}

	/** 返回 &lt;root&gt;...&lt;/root&gt; with the terms whose [xqstart, xqend] holds the decrypted ymd. */
	static String answer(InputStream request, File dataFile) throws Fault {
		Element op;
		try {
			Node body = parse(request).getElementsByTagNameNS(SOAP_NS, "Body").item(0);
			op = body == null ? null : child(body, null);
		} catch (Exception e) {
			throw new Fault("soap:Client", "Malformed SOAP request: " + e.getMessage());
		}
		if (op == null || !"getTermWeek".equals(op.getLocalName())) {
			throw new Fault("soap:Client", "Unknown operation: " + (op == null ? "(none)" : op.getLocalName()));
		}
		LocalDate date;
		try {
			date = LocalDate.parse(decrypt(text(op, "ymd"), text(op, "apptoken")));
		} catch (Exception e) {
			throw new Fault("soap:Client", "ymd does not decrypt with apptoken to a yyyy-MM-dd date: " + e);
		}
		StringBuilder sb = new StringBuilder("<root>");
		try (InputStream in = new FileInputStream(dataFile)) {
			for (Node n = parse(in).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !"ScalendarEntity".equals(n.getLocalName())) continue;
				LocalDate start = LocalDate.parse(text(n, "xqstart").substring(0, 10));
				LocalDate end = LocalDate.parse(text(n, "xqend").substring(0, 10));
				if (date.isBefore(start) || date.isAfter(end)) continue;
				sb.append("<ScalendarEntity>");
				for (String f : FIELDS) sb.append('<').append(f).append('>').append(esc(text(n, f))).append("</").append(f).append('>');
				sb.append("</ScalendarEntity>");
			}
		} catch (Exception e) {
			throw new Fault("soap:Server", "Cannot read term data " + dataFile + ": " + e);
		}
		return sb.append("</root>").toString();
	}

	/** 与客户端CryptUtil相同：AES/ECB/PKCS5Padding，key = SHA-256(apptoken)前16字节，Base64 */
	static String decrypt(String data, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hash, 0, 16, "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
	}

	static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(in);
	}

	/** First child element with that local name (any namespace), or the first child element when name is null. */
	static Element child(Node parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) return (Element) n;
		}
		return null;
	}

	static String text(Node parent, String name) {
		Element e = child(parent, name);
		return e == null ? null : e.getTextContent().trim();
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}

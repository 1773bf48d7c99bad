/*
 * Starts a local HTTP server that acts as an authenticating proxy and writes a domain config whose
 * proxy section points at it. It then checks that ProxyUtils picks no proxy for non-proxy hosts
 * and an AuthenticatedProxy with the stored credentials for other hosts. It also checks that
 * connections opened through that proxy answer its challenge. The proxy echoes the requested URL
 * and the decoded credentials, so one response proves both the route and the login.
 */
package oracle.bi.action.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.security.AuthenticatedProxy;
import oracle.bi.security.opss.CredentialReader;
import oracle.bi.util.config.DomainConfigLocator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProxyUtilsTest
{
  /** A proxy on 127.0.0.1 that asks for credentials, then answers with what it was asked for and by whom; /private asks for the server's own. */
  static HttpServer startProxy() throws Exception
  {
    // Port 0 lets the system pick a free port, which is read back later through getAddress.
    HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    proxy.createContext("/", (HttpExchange exchange) -> {
      String auth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
      byte[] body = new byte[0];
      // Without Proxy-Authorization the proxy answers 407 with a Basic challenge, and the client
      // has to repeat the request with credentials to get further.
      if (auth == null)
      {
        exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
        // A length of -1 sends the status with no body.
        exchange.sendResponseHeaders(407, -1);
      }
      else if (exchange.getRequestURI().getPath().equals("/private") && exchange.getRequestHeaders().getFirst("Authorization") == null)
      {
        exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"server\"");
        exchange.sendResponseHeaders(401, -1);
      }
      else
      {
        // Strips the Basic prefix and decodes the rest, giving user:password, as in
        // proxyuser:proxysecret.
        String user = new String(Base64.getDecoder().decode(auth.substring("Basic ".length())), StandardCharsets.UTF_8);
        body = (exchange.getRequestURI() + " for " + user).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
      }
      exchange.close();
    });
    proxy.start();
    return proxy;
  }

  @Test
  void reachesPagesThroughTheConfiguredProxy(@TempDir Path domain) throws Exception
  {
    HttpServer proxy = startProxy();
    try
    {
      Files.copy(Path.of("src/main/config/afconfig.xsd"), domain.resolve("afconfig.xsd"));
      // A config with empty sections except the proxy; its credential-store-key names the store
      // entry whose user and password the proxy is given.
      Files.writeString(domain.resolve(DomainConfigLocator.BI_ACTIONS_CONFIG_FILE),
          "<obi-action-config><registries/><content-types/><accounts/><policies/>"
          + "<proxy><host>127.0.0.1</host><port>" + proxy.getAddress().getPort() + "</port>"
          + "<non-proxy-hosts>localhost|*.intranet.example</non-proxy-hosts>"
          + "<credential-store-key>proxy</credential-store-key></proxy></obi-action-config>");
      System.setProperty(DomainConfigLocator.DOMAIN_CONFIG_PROPERTY, domain.toString());
      System.setProperty(CredentialReader.STORE_PROPERTY, "src/test/resources/credentials.properties");
      ActionFrameworkConfigReader.initialize();

      // reports.intranet.example matches the *.intranet.example pattern and localhost matches
      // literally, so both go direct.
      assertSame(Proxy.NO_PROXY, ProxyUtils.getProxy(new URL("http://reports.intranet.example/x")));
      assertSame(Proxy.NO_PROXY, ProxyUtils.getProxy(new URL("http://localhost:9704/x")));
      AuthenticatedProxy configured = (AuthenticatedProxy) ProxyUtils.getProxy(new URL("http://www.example.com/"));
      assertEquals(new InetSocketAddress("127.0.0.1", proxy.getAddress().getPort()), configured.address());
      assertEquals("proxyuser", configured.getUserId());
      assertEquals("proxysecret", configured.getPassword());

      // Through a proxy the request line carries the absolute URL, which is why the echoed body
      // starts with the full address.
      HttpURLConnection page = (HttpURLConnection) ProxyUtils.openURLConnection(new URL("http://www.example.com/report?id=7"));
      assertEquals(200, page.getResponseCode());
      try (InputStream in = page.getInputStream())
      {
        assertEquals("http://www.example.com/report?id=7 for proxyuser:proxysecret", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
      // the proxy's credentials are not handed to the server behind it
      assertEquals(401, ((HttpURLConnection) ProxyUtils.openURLConnection(new URL("http://www.example.com/private"))).getResponseCode());
    }
    finally
    {
      // A delay of 0 closes the listener at once, and the finally block does so even when an
      // assertion has failed.
      proxy.stop(0);
    }
  }
}

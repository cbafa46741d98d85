/*
 * Holds the AgentContext singleton and a ServerConfig. Its static helper tags a request url with
 * "&nu=1" when one of the request's payload strings contains "&pa=0".
 */
package app.dynatrace.bridge;

import agent.AgentContext;
import config.ServerConfig;
import app.security2.HttpRequest;
import java.util.ArrayList;
import java.util.Iterator;

public final class UrlParamFilter {
   public final AgentContext agentContext = AgentContext.getInstance();
   public final ServerConfig serverConfig;

   public UrlParamFilter(ServerConfig serverConfig) {
      this.serverConfig = serverConfig;
   }

   // Appends "&nu=1" to the request url if any payload contains "&pa=0".
   public static boolean appendNuParam(HttpRequest request) {
      // `payloads` must be an ArrayList of Strings, or the casts throw ClassCastException.
      Iterator parts = ((ArrayList)request.payloads).iterator();

      do {
         if(!parts.hasNext()) {
            return false;
         }
      } while(!((String)parts.next()).contains("&pa=0"));

      // Stops at the first match. A second call on the same request appends the parameter again.
      request.url = request.url + "&nu=1";
      return true;
   }

   static {
      boolean debug = DebugFlags.enabled;
   }
}

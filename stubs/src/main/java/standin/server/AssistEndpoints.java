/*
 * Part of the server stand-in (see StandInServer): the assist endpoints, the pages of the
 * assistant panel's items (UrlManager builds their addresses).
 */
package standin.server;

import java.nio.charset.StandardCharsets;

final class AssistEndpoints {

    private AssistEndpoints() {
    }

    static void register() {
        // An item's page, for its type and the signed-in user; its links send the panel's page commands.
        StandInServer.register("assist/item", (params, body) -> {
            String type = params.get("type");
            Accounts.Account account = Accounts.byUid(Integer.parseInt(params.getOrDefault("uid", "0")));
            String user = account == null ? "guest" : account.username;
            String html = "<html><head><title>item " + type + "</title></head><body>"
                    + "<p>item type " + type + " for " + user + "</p>"
                    + "<a href=\"assi://titlebar?show=0\">hide title bar</a> <a href=\"assi://reddot?unread=1\">unread</a> "
                    + "<a href=\"assi://relogin?msg=switch%20account%3F\">switch account</a> <a href=\"assi://close\">close</a>"
                    + "</body></html>";
            return new StandInServer.Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }
}

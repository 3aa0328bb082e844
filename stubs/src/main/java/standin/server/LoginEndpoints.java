/*
 * Part of the server stand-in (see StandInServer): the login endpoints.
 */
package standin.server;

final class LoginEndpoints {

    private LoginEndpoints() {
    }

    static void register() {
    }
}

/*
 * Part of the server stand-in (see StandInServer): the pay endpoints.
 */
package standin.server;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register() {
    }
}

/*
 * Part of the server stand-in (see StandInServer): the adapter endpoints.
 */
package standin.server;

final class AdapterEndpoints {

    private AdapterEndpoints() {
    }

    static void register() {
    }
}

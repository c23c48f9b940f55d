/*
 * Part of the server stand-in (see AppServer): the paths of documents, e-mail and the work circle. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

final class OfficeRoutes {

    private OfficeRoutes() {
    }

    static void register(AppServer server) {
    }
}

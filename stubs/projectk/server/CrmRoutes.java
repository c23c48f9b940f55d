/*
 * Part of the server stand-in (see AppServer): the paths of the CRM. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

final class CrmRoutes {

    private CrmRoutes() {
    }

    static void register(AppServer server) {
    }
}

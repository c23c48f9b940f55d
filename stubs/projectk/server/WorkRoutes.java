/*
 * Part of the server stand-in (see AppServer): the paths of expense claims, approvals, work flows, to-dos and attendance. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

final class WorkRoutes {

    private WorkRoutes() {
    }

    static void register(AppServer server) {
    }
}

/*
 * Part of the server stand-in (see AppServer): the paths of contacts, groups, invitations, the personal centre and chat. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

final class ContactRoutes {

    private ContactRoutes() {
    }

    static void register(AppServer server) {
    }
}

/*
 * Part of the server stand-in (see AppServer): the paths of the calendar, meetings, reports, pay slips, news, notices, exams, devices, the app centre, the call station and courses. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    static void register(AppServer server) {
    }
}

package cn.com.pelrovio.projectk.util;

/**
 * Builds the server configuration handed to the IM SDK (ECDevice.initServer).
 */
public class CommomUtil {

    /**
     * The connector, load-balancer and file servers, each as host and port, in one XML text. The hosts the
     * callers name are replaced by the setting {@code projectk.im.host}, which points at this machine.
     */
    public static String setUpXml(String connectorHost, String connectorPort, String lvsHost, String lvsPort,
                                  String fileHost, String filePort) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServerAddr>"
                + server("Connector", connectorHost, connectorPort)
                + server("LVS", lvsHost, lvsPort)
                + server("FileServer", fileHost, filePort)
                + "</ServerAddr>";
    }

    private static String server(String tag, String host, String port) {
        return "<" + tag + "><server><host>" + host + "</host><port>" + port + "</port></server></" + tag + ">";
    }
}

/*
 * Checks the generated proxy for the automatic-backup job against a local HTTP service stub. The
 * first test sends two named elements and expects the answer to carry the same two names and
 * values, in the same order. The second test points the proxy at a port where nothing listens and
 * expects a RemoteException.
 */
package org.obrinix.components.jobs.backupcfg;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.rmi.RemoteException;

import org.apache.axis.message.MessageElement;
import org.junit.Test;
import org.obrinix.components.jobs.backupcfg.parameters.ParametersType;

import com.sun.net.httpserver.HttpServer;

import stubs.backup.ConfigureAutomaticBackupService;

public class ConfigureAutomaticBackupStart_v_0ProxyTest {

    /**
     * Both elements use an empty namespace, and their order matters because the first test reads
     * answer[0] and answer[1] by position.
     */
    private static ParametersType parameters() throws Exception {
        MessageElement folder = new MessageElement("", "folder");
        folder.addTextNode("/var/backup");
        MessageElement hour = new MessageElement("", "hour");
        hour.addTextNode("23");
        return new ParametersType(new MessageElement[] { folder, hour });
    }

    @Test
    public void runReturnsWhatTheServiceAnswers() throws Exception {
        // Port 0 lets the system pick a free port, and the URL then takes it back from
        // server.getAddress().
        HttpServer server = ConfigureAutomaticBackupService.start(0);
        try {
            ConfigureAutomaticBackupStart_v_0Proxy proxy = new ConfigureAutomaticBackupStart_v_0Proxy(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/configureautomaticbck/");
            MessageElement[] answer = proxy.run(parameters()).get_any();
            assertEquals(2, answer.length);
            assertEquals("folder", answer[0].getLocalName());
            assertEquals("/var/backup", answer[0].getValue());
            assertEquals("hour", answer[1].getLocalName());
            assertEquals("23", answer[1].getValue());
        } finally {
            // This runs even when an assertion fails, so the stub never stays bound. The delay of
            // 0 stops it at once.
            server.stop(0);
        }
    }

    @Test(expected = RemoteException.class)
    public void anEndpointThatDoesNotAnswerGivesRemoteException() throws Exception {
        int port;
        // The socket is closed when the block ends, so the port was free a moment ago and now has
        // no listener. The connection is refused, and the proxy reports that as RemoteException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new ConfigureAutomaticBackupStart_v_0Proxy("http://127.0.0.1:" + port + "/configureautomaticbck/").run(parameters());
    }
}

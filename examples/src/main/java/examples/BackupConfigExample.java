package examples;

import org.apache.axis.message.MessageElement;
import org.obrinix.components.jobs.backupcfg.ConfigureAutomaticBackupStart_v_0Proxy;
import org.obrinix.components.jobs.backupcfg.parameters.ParametersType;

/**
 * Sends two parameters to the configure-automatic-backup service and prints its answer.
 * Arguments: name1 value1 name2 value2; the endpoint comes from the setting backupcfg.endpoint.
 */
public class BackupConfigExample {

    /**
     * args needs at least four entries; fewer throw ArrayIndexOutOfBoundsException. Each even
     * argument names an element with an empty namespace, and the argument after it is that
     * element's text.
     */
    public static void main(String[] args) throws Exception {
        String endpoint = System.getProperty("backupcfg.endpoint", "http://127.0.0.1:9092/configureautomaticbck/");
        MessageElement[] sent = new MessageElement[2];
        for (int i = 0; i < 2; i++) {
            sent[i] = new MessageElement("", args[2 * i]);
            sent[i].addTextNode(args[2 * i + 1]);
        }
        // Each element of the answer is printed as local name = value.
        ParametersType answer = new ConfigureAutomaticBackupStart_v_0Proxy(endpoint).run(new ParametersType(sent));
        for (MessageElement element : answer.get_any()) {
            System.out.println(element.getLocalName() + " = " + element.getValue());
        }
    }
}

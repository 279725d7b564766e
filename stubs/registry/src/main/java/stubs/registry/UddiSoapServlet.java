/*
 * Part of the local UDDI v2 registry in stubs/ (a stand-in host for the real jUDDI engine): the
 * inquiry and publish SOAP endpoint that jUDDI's own war would hold. It hands the request's body
 * element to jUDDI's handlers and registry engine and writes their answer, or a SOAP fault with
 * the dispositionReport.
 */
package stubs.registry;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.handler.HandlerMaker;
import org.apache.juddi.handler.IHandler;
import org.apache.juddi.registry.RegistryServlet;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UddiSoapServlet extends HttpServlet {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document answer = factory.newDocumentBuilder().newDocument();
            Element envelope = answer.createElementNS(SOAP_NS, "soapenv:Envelope");
            answer.appendChild(envelope);
            Element body = answer.createElementNS(SOAP_NS, "soapenv:Body");
            envelope.appendChild(body);
            try {
                Document soapRequest = factory.newDocumentBuilder().parse(request.getInputStream());
                Element uddiRequest = firstElement(soapRequest.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
                if (uddiRequest == null) {
                    throw new RegistryException("A UDDI request was not found in the SOAP message.");
                }
                IHandler requestHandler = HandlerMaker.getInstance().lookup(uddiRequest.getLocalName());
                if (requestHandler == null) {
                    throw new RegistryException("Unsupported UDDI operation: " + uddiRequest.getLocalName());
                }
                RegistryObject result = RegistryServlet.getRegistry().execute(requestHandler.unmarshal(uddiRequest));
                HandlerMaker.getInstance().lookup(result.getClass().getName()).marshal(result, body);
            } catch (Exception e) {
                RegistryException re = e instanceof RegistryException ? (RegistryException) e : new RegistryException(e);
                Element fault = answer.createElementNS(SOAP_NS, "soapenv:Fault");
                body.appendChild(fault);
                append(answer, fault, "faultcode", "soapenv:" + (re.getFaultCode() != null ? re.getFaultCode() : "Server"));
                append(answer, fault, "faultstring", re.getFaultString() != null ? re.getFaultString() : String.valueOf(re.getMessage()));
                Element detail = append(answer, fault, "detail", null);
                if (re.getDispositionReport() != null) {
                    HandlerMaker.getInstance().lookup(re.getDispositionReport().getClass().getName()).marshal(re.getDispositionReport(), detail);
                }
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
            response.setContentType("text/xml; charset=utf-8");
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(response.getOutputStream()));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Element append(Document document, Element parent, String name, String text) {
        Element element = document.createElement(name);
        if (text != null) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent == null ? null : parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) child;
            }
        }
        return null;
    }
}

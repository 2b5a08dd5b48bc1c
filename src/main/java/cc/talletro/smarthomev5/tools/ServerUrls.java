package cc.talletro.smarthomev5.tools;

/** Addresses of the app's web services. */
public class ServerUrls {

    private static final String MESSAGE_SERVER = "http://push.example:33006/eHomeService";

    /** The push-message server's search: POST {gwID, time} answers {retData: [...]}. */
    public static String getMessageUrl() {
        return MESSAGE_SERVER + "/MessageManagerCtr/searchMessage.do";
    }
}

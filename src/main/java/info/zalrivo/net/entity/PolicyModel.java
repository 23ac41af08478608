/*
 * Response shape for the policy request: a code compared with the constants, a message, and obj
 * with privContent.
 */
package info.zalrivo.net.entity;

public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    public int code;
    public String msg;
    public Obj obj;


    public static class Obj {
        public String privContent;
    }
}

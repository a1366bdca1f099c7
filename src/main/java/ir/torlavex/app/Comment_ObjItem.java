/*
 * Serializable holder of four package-private String fields, with no methods.
 */
package ir.torlavex.app;

import java.io.Serializable;

public class Comment_ObjItem implements Serializable{

    String Comments;
    String CoDate;
    String SeID;
    String UserName;
}

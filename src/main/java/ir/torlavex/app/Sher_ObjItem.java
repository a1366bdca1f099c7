/*
 * Carries one poem's fields as strings; being Serializable, it travels as an intent extra that
 * Sher_Edit reads to fill its form.
 */
package ir.torlavex.app;

import java.io.Serializable;

public class Sher_ObjItem implements Serializable {
    String SaID;
    String SeID;
    String SaName;
    String SaPhoto;
    String SeTitle;
    String SeBody;
    String SeGhaleb;
    String SeType;
    String Sesabk;
    String SeEmtiaz;
    String SeDate;
    String SeVoice;
    String SeQR;
    String SeStatus;
    String SeStatusMsg;
    String CountView;
}

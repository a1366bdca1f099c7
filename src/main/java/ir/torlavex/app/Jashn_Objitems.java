/*
 * Holds one item's text fields as parsed from the server; it is serializable so it can travel in
 * an intent extra.
 */
package ir.torlavex.app;

import java.io.Serializable;

public class Jashn_Objitems implements Serializable {
    String ZTitr;
    String ZFirstDesc;
    String ZDesc;
    String ZPhoto;
    String ZStartDay;
    String ZEndDay;
    String ZAdsID;
    String ZTel;
    String ZNaSite;
    String ZMohlat;


}

/*
 * Serializable record of one poet's fields, all strings, passed to the detail activity as an
 * intent extra.
 */
package ir.torlavex.app;

import java.io.Serializable;

public class Shaer_ObjItem implements Serializable {
    String SaID, SaQR, SaCountView, SaName, SaZendegi, SaTakhalos, SaSath, SaEmtiaz, SaMobile,
            SaCity, SaSabegheh, SaBio, SaPhoto, BirthYear, BirthDay, BirthMounth, RegisterShamsi, ShowMobile;
}

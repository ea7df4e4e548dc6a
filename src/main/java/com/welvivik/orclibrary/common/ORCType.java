/*
 * Eight constants naming the kinds of document or text to recognise.
 */
package com.welvivik.orclibrary.common;

public enum ORCType {
    VEHICLE_LICENSE,
    DRIVING_LICENSE,
    VIN,
    CAR_NUMBER,
    ID_CARD,
    ID_CARD_BACK,
    INVOICE,
    INVOICE_BUYCAR
}

package com.pribedex.third.smartupload;

public class SmartUploadException extends Exception {
    /**
     * Appelle d'une seule erreur.
     * 
     * @param p_msg
     *            Description de l'erreur.
     */
    SmartUploadException(String p_msg) {
        super(p_msg);
    }
}

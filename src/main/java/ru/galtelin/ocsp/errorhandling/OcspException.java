/*
 * Checked exception that carries an integer error code and its own message text, which getMessage
 * returns instead of the superclass's. When a constructor gets a code but no non-empty message, it
 * takes the OcspError description. An unknown code falls back to "Ошибка #" followed by the code.
 */
package ru.galtelin.ocsp.errorhandling;

import ru.galtelin.x509.asn1pars.OcspResponseStatus;

public class OcspException extends Exception {

    private int m_ErrorCode;
    private String m_Message;

    public OcspException(int errorCode) {
        m_ErrorCode = errorCode;
        // For example, code 4 gives the CERT_NOT_FOUND text, while code 5 has no entry and gives
        // "Ошибка #5".
        OcspError error = OcspError.get(errorCode);
        m_Message = error != null ? error.getInfo() : "Ошибка #" + errorCode;
    }

    public OcspException(OcspError error) {
        m_ErrorCode = error.getValue();
        m_Message = error.getInfo();
    }

    public OcspException(OcspError error, String message) {
        m_ErrorCode = error.getValue();
        m_Message = (message != null && !message.isEmpty()) ? message : error.getInfo();
    }

    public OcspException(int errorCode, String message) {
        m_ErrorCode = errorCode;
        if (message != null && !message.isEmpty()) {
            m_Message = message;
        } else {
            OcspError error = OcspError.get(errorCode);
            m_Message = error != null ? error.getInfo() : "Ошибка #" + errorCode;
        }
    }

    public OcspException(int errorCode, String message, Exception ex) {
        // Only the two constructors that take a cause hand the message and cause to Exception. A
        // null message is stored as is, with no fallback.
        super( message, ex);
        m_ErrorCode = errorCode;
        m_Message = message;
    }

    public OcspException(OcspError error, String message, Exception ex) {
        super( message, ex);
        m_ErrorCode = error.getValue();
        m_Message = message;
    }

    public OcspException(OcspResponseStatus status) {
        m_ErrorCode = status.value();
        m_Message = status.description();
    }

    @Override
    public String getMessage() {
        return m_Message;
    }

    public int getError() {
        return m_ErrorCode;
    }
}

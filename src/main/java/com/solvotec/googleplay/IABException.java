package com.solvotec.googleplay;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IABException has an associated IABResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IABException extends Exception
{
    private static final long serialVersionUID = 1L;
    IABResult   m_result;
    String      m_message;

    // Result 값을 설정한다.
    public IABException(IABResult r)
    {
        m_result = r;
    }

    // Result 값과 에러 메세지를 설정한다.
    public IABException(int response, String message )
    {
        // The message is stored in m_message but not passed to Exception, so getMessage() is null
        // for this form. Only the three-argument constructor sets it.
        this(new IABResult(response));
        m_message = message;
    }

    public IABException(int response, String message, Exception cause)
    {
        super(message, cause);
        m_result = new IABResult(response);
        m_message = message;
    }

    /** Returns the IABResult (and the error code) that was involved when this exception was thrown. */
    public IABResult getResult()
    {
        return m_result;
    }

}

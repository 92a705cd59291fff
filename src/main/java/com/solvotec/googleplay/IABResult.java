package com.solvotec.googleplay;

/**
 * Represents the result of an in-app billing operation.
 * A IABResult is a wrapper that contains a response code (which
 * signifies success or failure). It also provides convenience methods
 * to query whether the operation was successful.
 */
public class IABResult
{
    private int m_response;

    public IABResult(int responseCode)
    {
        m_response = responseCode;
    }

    public int GetResponse()
    {
        return m_response;
    }

    public boolean IsSuccess()
    {
        // Only response code 0 counts as success. Every other value, including negative ones, is a
        // failure.
        return m_response == 0;
    }

    public boolean IsFailed()
    {
        return !IsSuccess();
    }
}

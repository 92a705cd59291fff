// Stand-in for the Facebook SDK's callback manager: hands an activity result to the handler
// registered for its request code, and answers false for any other code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager
{
	public interface ResultHandler
	{
		void onActivityResult(int resultCode, Intent data);
	}

	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}

	private final Map<Integer, ResultHandler> m_handlers = new HashMap<Integer, ResultHandler>();

	public void registerHandler(int requestCode, ResultHandler handler)
	{
		m_handlers.put(requestCode, handler);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ResultHandler handler = m_handlers.get(requestCode);
		if (handler == null)
			return false;

		handler.onActivityResult(resultCode, data);
		return true;
	}
}

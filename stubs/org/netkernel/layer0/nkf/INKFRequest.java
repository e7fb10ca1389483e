/* Stand-in for NetKernel's request. */
package org.netkernel.layer0.nkf;

import java.util.HashMap;
import java.util.Map;

import org.netkernel.layer1.representation.IDeterminateStringRepresentation;

public class INKFRequest
{
	public static final int VERB_NEW = 16;
	final Map<String, Object> arguments = new HashMap<>();
	int verb;

	public void setVerb(int verb)
	{
		this.verb = verb;
	}

	public void addArgument(String name, String identifier)
	{
		arguments.put(name, identifier);
	}

	public void addArgumentByValue(String name, Object value)
	{
		arguments.put(name, value instanceof String ? (IDeterminateStringRepresentation) () -> (String) value : value);
	}

	public boolean argumentExists(String name)
	{
		return arguments.containsKey(name);
	}

	/**
	 * NetKernel returns the argument's identifier; this stub casts the stored object, failing for
	 * by-value arguments.
	 */
	public String getArgumentValue(String name)
	{
		return (String) arguments.get(name);
	}
}

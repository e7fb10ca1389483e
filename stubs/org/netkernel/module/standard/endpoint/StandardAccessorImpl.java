/* Stand-in for NetKernel's base accessor. */
package org.netkernel.module.standard.endpoint;

public class StandardAccessorImpl
{
	protected void declareThreadSafe()
	{
	}
}

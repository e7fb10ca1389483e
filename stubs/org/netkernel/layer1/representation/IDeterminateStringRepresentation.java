/* Stand-in for NetKernel's string representation. */
package org.netkernel.layer1.representation;

public interface IDeterminateStringRepresentation
{
	String getString();
}

// Stand-in for the Adobe AIR runtime's FREExtension: the entry point the host loads and asks for a context.
package com.adobe.fre;

public interface FREExtension {

	FREContext createContext(String extId);

	void initialize();

	void dispose();
}

/*
 * Shared constants: t_ type codes numbered 0 through 9, and sf_ flags that are each a distinct
 * single bit, so they can be ORed together.
 */
package de.norrolio.doc;

public interface SignDocParameters
{
	int t_undefined = 0;
	int t_boolean = 1;
	int t_integer = 2;
	int t_number = 3;
	int t_string = 4;
	int t_color = 5;
	int t_string2 = 6;
	int t_void = 7;
	int t_blob = 8;
	int t_length = 9;
	
	int sf_xml = 0x0001;
	int sf_symbolic = 0x0100;
	int sf_secret = 0x0200;
	int sf_debug = 0x0400;
}

/*
 * Holds an EJB's name, class name and owning application, set once at construction.
 */
package oracle.bi.action.java;

public class EJBRef
{
	public EJBRef(String name, String className, EJBAppRef ejbApp)
	{
		// getEjbRef returns the class name.
		_ejbRef = className;
		_ejbApp = ejbApp;
		_ejbNameOnly = name;
	}
	
	public String getEjbRef()
	{
		return _ejbRef;
	}
	
	public String getEJBNameOnly()
	{
		return _ejbNameOnly;
	}
	
	public EJBAppRef getEJBApp()
	{
		return _ejbApp;
	}
	private String _ejbRef;
	private String _ejbNameOnly;
	private EJBAppRef _ejbApp;
}

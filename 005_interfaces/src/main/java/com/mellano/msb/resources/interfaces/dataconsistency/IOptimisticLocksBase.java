package com.mellano.msb.resources.interfaces.dataconsistency;

/**
 * T is the header container type that addETagToHeaders takes and returns.
 */
public interface IOptimisticLocksBase<T> {
	
	// add key and value to header
	public void add(String key, String value);
	
	// get value of key from header
	public String get(String key);
	
	// get E-Tag as string
	public String getEtagAsString(); 
		
	/**
	 * 
	 * @param headers http response headers
	 * @return Http response headers with an etag if present in header access object
	 */
	public T addETagToHeaders(T headers);
}

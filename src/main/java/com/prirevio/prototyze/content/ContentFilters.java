/*
 * Declares an empty type; the adapter's constructor takes an instance of it.
 */
package com.prirevio.prototyze.content;

public class ContentFilters {
}

/*
 * Declares an empty class with no fields or methods beyond the default constructor.
 */
package com.fenrevio.agricultural.entity;

public class ShangJia {
}

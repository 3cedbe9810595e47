/*
 * An empty serializable bean with no fields or methods.
 */
package com.fenvolin.model;

import java.io.Serializable;

public class CreateProductBean implements Serializable {
}

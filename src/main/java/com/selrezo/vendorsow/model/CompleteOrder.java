package com.selrezo.vendorsow.model;

/**
 * A completed order of the history list; it carries the same fields as a pending one.
 */
public class CompleteOrder extends Pendingorder {
}

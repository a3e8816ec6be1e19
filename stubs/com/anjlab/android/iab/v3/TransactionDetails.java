/*
 * Stand-in for the billing library's record of a purchase (the Play store's billing is not
 * rebuilt here). Nothing reads its contents.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}

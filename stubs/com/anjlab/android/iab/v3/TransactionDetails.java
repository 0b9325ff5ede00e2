// Stand-in for the in-app billing library's purchase details: the app only passes them along.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}

// Stand-in for the User Messaging Platform (com.google.android.ump.FormError); the stand-ins
// never produce one.
package com.google.android.ump;

public class FormError {
}

// Stands in for com.google.firebase.auth.AuthResult, the result of a sign-in. The app only names
// the type, so it has no members.
package com.google.firebase.auth;

public interface AuthResult {
}

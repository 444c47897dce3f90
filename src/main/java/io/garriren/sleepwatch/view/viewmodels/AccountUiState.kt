/*
 * Account screen state: email, login flag and the logout action.
 */
package io.garriren.sleepwatch.view.viewmodels

class AccountUiState(
  val email: String,
  val loggedIn: Boolean,
  val onLogout: ()->Unit
)

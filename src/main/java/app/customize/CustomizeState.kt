/*
 * Carries the four strings from CustomizeAdapter.collectState, where "" marks an absent value.
 */
package app.customize

class CustomizeState(val mode: String, val title: String, val background: String, val logo: String)

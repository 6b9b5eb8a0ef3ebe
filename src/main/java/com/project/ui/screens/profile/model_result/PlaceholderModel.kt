/*
 * Declares an empty class with no fields, members or behaviour.
 */
package com.project.ui.screens.profile.model_result

class PlaceholderModel

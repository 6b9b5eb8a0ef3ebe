/*
 * Declares a class with no properties, constructor parameters or methods, so its instances carry
 * no data.
 */
package com.project.model

class ProgressStub

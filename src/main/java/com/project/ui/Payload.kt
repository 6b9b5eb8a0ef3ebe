package com.project.ui

/**
 * An empty marker type: any class that implements it can be handed to Handler2.
 */
interface Payload{}

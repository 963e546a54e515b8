package com.garretec.tv.constant

/**
 * Messages shown based on specific actions.
 */
interface CustomMessage

package com.garretec.mobile.ui.detail.components

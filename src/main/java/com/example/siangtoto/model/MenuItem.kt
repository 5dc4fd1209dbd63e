package com.example.siangtoto.model

// Satu baris menu drawer; item dengan subMenu adalah grup yang bisa dibuka-tutup
data class MenuItem(
    val id: Int,
    val icon: Int,
    val title: String,
    val isHeader: Boolean = false,
    val subMenu: List<MenuItem>? = null
)

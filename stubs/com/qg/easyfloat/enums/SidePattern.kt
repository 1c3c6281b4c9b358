// Stand-in for EasyFloat's SidePattern: the side a float snaps to.
package com.qg.easyfloat.enums

enum class SidePattern { RESULT_HORIZONTAL }

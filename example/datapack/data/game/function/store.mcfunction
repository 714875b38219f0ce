data modify storage game:state round set value 3
data modify storage game:state info set value {name:"Alex",tags:[1,2]}
data modify storage game:state info.level set value 2b
